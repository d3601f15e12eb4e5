package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in backend's data: JSON files (and images/) in the data folder, read once each.
 */
public final class DataSet {
    private final File dir;
    private final Map<String, JsonElement> cache = new ConcurrentHashMap<String, JsonElement>();

    DataSet(File dir) {
        this.dir = dir;
    }

    /** The parsed file name + ".json". */
    public JsonElement get(String name) throws IOException {
        JsonElement element = cache.get(name);
        if (element == null) {
            String text = new String(Files.readAllBytes(new File(dir, name + ".json").toPath()), "UTF-8");
            element = JsonParser.parseString(text);
            cache.put(name, element);
        }
        return element;
    }

    public JsonObject object(String name) throws IOException {
        return get(name).getAsJsonObject();
    }

    /** A file under the data folder, or null when there is none (or the path leaves the folder). */
    public File file(String relative) throws IOException {
        File file = new File(dir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }
}
