/*
 * Stand-in for the browser page's LiveConnect window (netscape.javascript.JSObject).
 * The game only calls JSObject.getWindow(applet) and call(name, args); this class answers as the page's
 * JavaScript functions did. The page's cookies are files in the folder named by the system property
 * page.cookies (default target/cookies): settings.txt for loadSettings/saveSettings and gamestats.txt
 * for loadGameStats/saveGameStats. Everything else the page did is printed as "page: name(arg, ...)".
 * Compile and run with --limit-modules java.se so that this class replaces the JDK's jdk.jsobject one.
 */
package netscape.javascript;

import java.applet.Applet;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class JSObject {
    private final Applet applet;

    private JSObject(Applet applet) {
        this.applet = applet;
    }

    /** The window of the page that holds the applet. */
    public static JSObject getWindow(Applet applet) {
        return new JSObject(applet);
    }

    /** Calls the page's function name with args (args and its elements may be null). */
    public Object call(String name, Object[] args) {
        switch (name) {
        case "loadSettings":
            return load("settings.txt");
        case "saveSettings":
            save("settings.txt", args);
            return null;
        case "loadGameStats":
            return load("gamestats.txt");
        case "saveGameStats":
            save("gamestats.txt", args);
            return null;
        case "isNetscape":
            return "NO";
        case "destroy":
            print(name, args);
            // the page's script ends the game once the plugin's frame is over
            wildtangent.webdriver.wt3dLib.getWT(applet).later(() -> {
                try {
                    applet.getClass().getMethod("end").invoke(applet);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("page: destroy could not end the applet", e);
                }
            });
            return null;
        default: // doalert, show, setResolution, saveStats, saveStatsOffline, post_score, start_product
            print(name, args);
            return null;
        }
    }

    private static void print(String name, Object[] args) {
        StringBuilder line = new StringBuilder("page: ").append(name).append('(');
        String separator = "";
        if (args != null) {
            for (Object arg : args) {
                if (arg != null) {
                    line.append(separator).append(arg);
                    separator = ", ";
                }
            }
        }
        System.out.println(line.append(')'));
    }

    private static Path cookie(String file) {
        return Paths.get(System.getProperty("page.cookies", "target/cookies"), file).toAbsolutePath();
    }

    private static String load(String file) {
        Path path = cookie(file);
        try {
            return Files.exists(path) ? new String(Files.readAllBytes(path), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new RuntimeException("page: cannot read " + path, e);
        }
    }

    private static void save(String file, Object[] args) {
        Path path = cookie(file);
        String value = args == null || args[0] == null ? "" : args[0].toString();
        try {
            Files.createDirectories(path.getParent());
            Files.write(path, value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("page: cannot write " + path, e);
        }
    }
}
