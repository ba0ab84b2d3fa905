/*
 * Stand-in for the MD360 VR library's touch-pick event (shrunk name k.b.a.m.e; the library is not served):
 * a tap on the view. Its callers read nothing from it.
 */
package k.b.a.m;

public class e {
}
