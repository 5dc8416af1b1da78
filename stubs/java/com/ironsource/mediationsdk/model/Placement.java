// Stand-in for IronSource's Placement (the SDK is not served here): the type rewarded-video
// listeners receive; ads are not served, so none is ever made.
package com.ironsource.mediationsdk.model;

public class Placement {
}
