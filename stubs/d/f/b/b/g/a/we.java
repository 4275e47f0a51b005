// Stand-in for AdMob's reward item (shrunk name d.f.b.b.g.a.we), handed to the listener's a(we).
package d.f.b.b.g.a;

public class we {
}
