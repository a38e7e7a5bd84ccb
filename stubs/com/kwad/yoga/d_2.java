// Stand-in for the SDK's Yoga node class.
package com.kwad.yoga;

public class d_2 extends YogaNode {
}
