/*
 * The start: plays the browser page that held the applet. It creates the applet, gives it its page parameters and
 * context (an AppletStub), then calls begin(plugin, params) as the page's script did. The page's own functions
 * (cookies, alerts, destroy...) are the stand-in netscape.javascript.JSObject.
 *
 *   java --limit-modules java.se -Djava.awt.headless=false -cp target/classes [-Dmedia.path=DIR/] [-Dpage.cookies=DIR]
 *        Browser [" "|OFFLINE|1|2|3]
 *
 * (java.awt.headless=false because an Applet refuses to be created in a headless JVM; no display is needed.)
 *
 * Run it from the folder that holds MEDIA (media.path, default "", is put before every asset path, so a
 * folder given there must end with "/").
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class Browser implements AppletStub, AppletContext {
    public static void main(String[] args) {
        Main main = new Main();
        main.setStub(new Browser());
        main.begin(new Object(), args.length > 0 ? args[0] : " ");
        // the engine runs the frames on its own thread; the page's destroy ends the game through Main.end()
    }

    // AppletStub: the <applet> tag and the page it sits in
    public String getParameter(String name) {
        switch (name.toUpperCase()) {
        case "MEDIAPATH":    return System.getProperty("media.path", "");
        case "TOYOTALINK":   return "http://www.toyota.example/";
        case "BROCHURELINK": return "http://www.toyota.example/brochure";
        case "DEALERLINK":   return "http://www.toyota.example/dealers";
        case "SWEEPSLINK":   return "http://www.toyota.example/sweepstakes";
        default:             return null;
        }
    }

    public boolean isActive() { return true; }

    public URL getDocumentBase() {
        try {
            return Paths.get("").toAbsolutePath().toUri().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public URL getCodeBase() { return getDocumentBase(); }

    public AppletContext getAppletContext() { return this; }

    public void appletResize(int width, int height) { }

    // AppletContext: only showDocument does something
    public void showDocument(URL url) {
        System.out.println("page: showDocument(" + url + ")");
    }

    public void showDocument(URL url, String target) {
        System.out.println("page: showDocument(" + url + ", " + target + ")");
    }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
