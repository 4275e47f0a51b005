// Stand-in for AdMob's AdListener (shrunk name d.f.b.b.a.b_2): a() closed, d() loaded, m() clicked,
// a(int) failed to load. Each does nothing until overridden.
package d.f.b.b.a;

public class b_2 {
    public void a() {
    }

    public void d() {
    }

    public void m() {
    }

    public void a(int errorCode) {
    }
}
