/*
 * Dumps the packaged resource table with aapt and asserts that each field of R's nested classes
 * holds an id packaged under that class/field name.
 */
package com.velnonex.atvracing3darenastunts;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class RTest {
    @Test
    public void everyIdNamesItsResourceInThePackage() throws Exception {
        Process aapt = new ProcessBuilder("aapt", "dump", "resources", "target/resources.ap_").start();
        // A line like "spec resource 0x7f020000 pkg:drawable/icon.big:" gives id 0x7f020000 and
        // name drawable/icon.big.
        Pattern spec = Pattern.compile("spec resource 0x(\\w+) [\\w.]+:(\\w+/[\\w.]+):");
        Map<Integer, String> packaged = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(aapt.getInputStream()))) {
            for (String line; (line = in.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) {
                    // Unsigned parsing accepts ids above 0x7fffffff, and dots become underscores
                    // to match R field names.
                    packaged.put(Integer.parseUnsignedInt(m.group(1), 16), m.group(2).replace('.', '_'));
                }
            }
        }
        // Reading all output before waiting keeps aapt from stalling on a full pipe.
        assertEquals(0, aapt.waitFor());
        for (Class<?> type : R.class.getClasses()) {
            for (Field f : type.getFields()) {
                // An id missing from the dump gives null, so the assertion fails.
                assertEquals(type.getSimpleName() + "/" + f.getName(), packaged.get(f.getInt(null)));
            }
        }
    }
}
