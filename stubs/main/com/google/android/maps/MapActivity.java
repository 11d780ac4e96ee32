/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Written from its callers in this project (GoogleLaut, GoogleRoute, GoogleMap): only the
 * members they call.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * The Activity a screen holding a MapView extends. The stand-in adds nothing to Activity.
 */
public class MapActivity extends Activity
{
}
