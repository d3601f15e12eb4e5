package com.mivaro.mobile.snsoda.popularize.adapter;

public class PackageFloor {
}
