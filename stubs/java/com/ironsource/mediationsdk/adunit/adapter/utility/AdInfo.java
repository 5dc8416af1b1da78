// Stand-in for IronSource's AdInfo (the SDK is not served here): the type LevelPlay listeners
// receive; ads are not served, so none is ever made.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
