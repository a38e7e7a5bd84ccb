// Stand-in for the SDK's Yoga node class.
package com.kwad.yoga;

public class YogaNodeJNIFinalizer extends YogaNode {
}
