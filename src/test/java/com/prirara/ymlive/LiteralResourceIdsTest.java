package com.prirara.ymlive;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * The code uses some resources by their numbers from one build (type byte 0x06 color, 0x08 drawable, 0x09 id,
 * 0x0c layout, 0x11 string): each number still names a resource of that type in the app's table. Anim numbers
 * (0x7f01…) can't keep their values (aapt makes attr the first type), so none may be left.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteralResourceIdsTest {
    private static final Pattern NUMBER = Pattern.compile("\\b21[34][0-9]{7}\\b|0x7f[0-9a-fA-F]{6}\\b");
    private static final Map<Integer, String> TYPES = new HashMap<>();

    static {
        TYPES.put(0x06, "color");
        TYPES.put(0x08, "drawable");
        TYPES.put(0x09, "id");
        TYPES.put(0x0c, "layout");
        TYPES.put(0x11, "string");
    }

    @Test
    public void everyLiteralResourceNumberInTheCodeNamesAResourceOfItsType() throws IOException {
        Map<Integer, TreeSet<String>> numbers = new TreeMap<>();
        Path root = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        while (!Files.isDirectory(root.resolve("src/main/java"))) {
            root = root.getParent(); // the build may run tests in a folder under target/
        }
        root = root.resolve("src/main/java");
        List<Path> sources;
        try (Stream<Path> files = Files.walk(root)) {
            sources = files.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt"))
                    .filter(p -> !p.getFileName().toString().startsWith("R$"))
                    .filter(p -> !p.endsWith(Paths.get("com/google/android/apps/lightcycle/R.java")))
                    .collect(Collectors.toList());
        }
        for (Path source : sources) {
            Matcher m = NUMBER.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
            while (m.find()) {
                int value = m.group().startsWith("0x") ? Integer.parseUnsignedInt(m.group().substring(2), 16)
                        : Integer.parseInt(m.group());
                if (value != 0x7fffffff) { // a hash mask, no resource
                    numbers.computeIfAbsent(value, v -> new TreeSet<>()).add(source.getFileName().toString());
                }
            }
        }
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        numbers.forEach((value, files) -> {
            String want = TYPES.get((value >> 16) & 0xff);
            String found;
            try {
                found = resources.getResourceTypeName(value);
            } catch (Resources.NotFoundException e) {
                found = "nothing";
            }
            if (want == null || !want.equals(found)) {
                wrong.add(String.format("0x%08x in %s: %s, wanted %s", value, files, found,
                        want == null ? "no number of this type" : want));
            }
        });
        assertTrue(numbers.size() > 400);
        assertTrue(wrong.size() + " of " + numbers.size() + " numbers:\n" + String.join("\n", wrong), wrong.isEmpty());
    }
}
