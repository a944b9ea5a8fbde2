/*
 * Declares CleanPage as an AdEventCallback that adds no members.
 */
package app.clean.scan;

import app.adbase.AdEventCallback;

public final class CleanPage extends AdEventCallback {}
