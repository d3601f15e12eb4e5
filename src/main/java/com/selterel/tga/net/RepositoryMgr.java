/*
 * Keeps a lazily created singleton registry that maps a repository class to its instance. A caller
 * must register a class with addRepository before asking for it with getRepository; otherwise
 * getRepository throws.
 */
package com.selterel.tga.net;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class RepositoryMgr {
    private static RepositoryMgr INSTANCE;
    private final Map<Class, DataRepository> dataRepositoryMap = new HashMap<>();

    private RepositoryMgr() {
    }

    public static RepositoryMgr instance() {
        if (INSTANCE == null) {
            synchronized (RepositoryMgr.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RepositoryMgr();
                }
            }
        }
        return INSTANCE;
    }

    public void addRepository(Class<? extends DataRepository> repositoryClass, @NonNull DataRepository repository) {
        // A second registration for the same class replaces the first.
        dataRepositoryMap.put(repositoryClass, repository);
    }

    @NonNull
    public <T extends DataRepository> T getRepository(Class<T> repositoryClass) {
        // Lookup uses the exact class object given, so asking by a superclass or interface finds
        // nothing unless that exact class was registered.
        DataRepository repository = dataRepositoryMap.get(repositoryClass);
        if (repository == null) {
            throw new RuntimeException("must addRepository(" + repositoryClass.getSimpleName() + ")");
        }
        //noinspection unchecked
        return (T) repository;
    }
}
