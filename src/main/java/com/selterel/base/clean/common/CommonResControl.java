/*
 * Collects Rx Disposables handed to it inside ResObjects so an owner can dispose them together;
 * canDeal tells whether a ResObject belongs here, addResource keeps it, and release disposes
 * either one or all of them.
 */
package com.selterel.base.clean.common;

import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the plain Rx subscriptions (Disposables) of an owner and disposes them on release.
 */
public class CommonResControl implements ResControl {

    private final List<Disposable> disposables = new ArrayList<>();

    @Override
    public boolean canDeal(ResObject resObject) {
        if (resObject == null || resObject.getResource() == null) {
            return false;
        }
        // A Class as resource asks about a type: only Disposable.class itself matches, so a
        // subtype class such as DisposableObserver.class gives false.
        if (resObject.getResource() instanceof Class) {
            return resObject.getResource() == Disposable.class;
        }
        return resObject.getResource() instanceof Disposable;
    }

    @Override
    public void addResource(ResObject resObject) {
        if (resObject != null && resObject.getResource() instanceof Disposable) {
            disposables.add((Disposable) resObject.getResource());
        }
    }

    @Override
    public void releaseResource() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }

    @Override
    public void releaseResource(ResObject resObject) {
        if (resObject != null && resObject.getResource() instanceof Disposable) {
            ((Disposable) resObject.getResource()).dispose();
            // Removing it keeps a later full release from touching it again.
            disposables.remove(resObject.getResource());
        }
    }
}
