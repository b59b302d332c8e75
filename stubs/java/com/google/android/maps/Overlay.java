// Stand-in for the Google Maps add-on's Overlay: a plain base class; it draws nothing.
package com.google.android.maps;

public class Overlay {
}
