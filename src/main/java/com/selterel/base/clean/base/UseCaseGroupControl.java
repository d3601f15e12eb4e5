/*
 * Resource control for use case groups. canDeal accepts the UseCaseGroup class or any UseCaseGroup
 * instance. addResource keeps instances in a list it creates on first use. releaseResource()
 * releases every stored non-null group in the order added and leaves the list in place.
 */
package com.selterel.base.clean.base;

import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResObject;

import java.util.ArrayList;
import java.util.List;

public class UseCaseGroupControl implements ResControl {

    private List<UseCaseGroup> useCaseGroups;

    @Override
    public boolean canDeal(ResObject resObject) {
        if (resObject == null) {
            return false;
        }
        if (resObject.getResource() == null) {
            return false;
        }
        if (resObject.getResource() instanceof Class) {
            return resObject.getResource() == UseCaseGroup.class;
        }
        if (resObject.getResource() instanceof UseCaseGroup) {
            return true;
        }
        return false;
    }

    @Override
    public void addResource(final ResObject resObject) {
        // resObject must be non-null here. A Class resource passes canDeal but is not stored,
        // because only instances are added.
        if (resObject.getResource() instanceof UseCaseGroup) {
            if (useCaseGroups == null) {
                useCaseGroups = new ArrayList<>();
            }
            useCaseGroups.add((UseCaseGroup) resObject.getResource());
        }
    }

    @Override
    public void releaseResource() {
        if (useCaseGroups != null) {
            for (final UseCaseGroup useCaseGroup : useCaseGroups) {
                if (useCaseGroup != null) {
                    useCaseGroup.release();
                }
            }
        }
    }

    @Override
    public void releaseResource(final ResObject resObject) {

    }
}
