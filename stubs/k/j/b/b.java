package k.j.b;

/**
 * Stand-in for a library class that the shrunk build names only as k.j.b.b and that no registry
 * can be matched to: app.util3.ConfigHolder creates one shared instance and calls nothing on it.
 */
public class b {
}
