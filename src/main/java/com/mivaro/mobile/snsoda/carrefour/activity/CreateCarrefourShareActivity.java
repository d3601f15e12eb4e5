package com.mivaro.mobile.snsoda.carrefour.activity;

import com.mivaro.mobile.snsoda.popularize.CreateShareActivity;

/**
 * The share page of a Carrefour commodity: the commodity share page (links, share command,
 * pictures) opened from the Carrefour channel, which CarrefourShareController fills for the saved
 * and shared picture.
 */
public class CreateCarrefourShareActivity extends CreateShareActivity {
}
