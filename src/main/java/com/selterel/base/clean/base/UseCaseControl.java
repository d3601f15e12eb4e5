/*
 * Resource control that collects use cases handed to it as resource objects and releases them
 * together. canDeal accepts either the UseCase class itself or a UseCase instance. addResource
 * stores only instances, in a list it creates on first use. releaseResource() calls release on
 * each stored non-null entry, in the order added.
 */
package com.selterel.base.clean.base;

import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResObject;

import java.util.ArrayList;
import java.util.List;

public class UseCaseControl implements ResControl {

    private List<UseCase> useCases;

    @Override
    public boolean canDeal(ResObject resObject) {
        if (resObject == null) {
            return false;
        }
        if (resObject.getResource() == null) {
            return false;
        }
        if (resObject.getResource() instanceof Class) {
            // A Class resource matches only when it is exactly UseCase.class, so an implementing
            // class returns false.
            return resObject.getResource() == UseCase.class;
        }
        if (resObject.getResource() instanceof UseCase) {
            return true;
        }
        return false;
    }

    @Override
    public void addResource(final ResObject resObject) {
        if (resObject == null) {
            return;
        }
        if (resObject.getResource() instanceof UseCase) {
            if (useCases == null) {
                useCases = new ArrayList<>();
            }
            useCases.add((UseCase) resObject.getResource());
        }
    }

    @Override
    public void releaseResource() {
        if (useCases != null) {
            for (final UseCase useCase : useCases) {
                if (useCase != null) {
                    useCase.release();
                }
            }
        }
    }

    @Override
    public void releaseResource(final ResObject resObject) {

    }
}
