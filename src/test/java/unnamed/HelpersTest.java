/*
 * Checks four helpers of the unnamed package under Robolectric, by their outputs only.
 * PrimitiveHandler reads typed XML text and writes attributes, then text. AttributeList looks up
 * and compares attributes by name, and Logger's tag and verbose switch are checked through
 * ShadowLog. CacheKeys builds size-suffixed keys and compares them regardless of size. The tests
 * share only Logger's static verbose setting, which is reset at the end of its test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Wraps the text in a <v> element and moves the parser onto its start tag before
     * PrimitiveHandler.read is called, with null for its three other arguments.
     */
    private static Object read(String typeName, String text) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<v>" + text + "</v>"));
        parser.nextTag();
        return new PrimitiveHandler().read(parser, null, typeName, null);
    }

    @Test
    public void primitiveHandlerReadsTypedValuesAndWritesAttributesThenText() throws Exception {
        assertEquals(42, read("int", "42"));
        assertEquals(5000000000L, read("long", "5000000000"));
        assertEquals(true, read("boolean", "1"));
        assertEquals(false, read("boolean", "false"));
        assertEquals("24", read("string", "24"));
        // An unmapped type must end in a RuntimeException; the AssertionError thrown when read
        // returns is an Error, so the empty catch cannot swallow it.
        try {
            read("double", "1.5");
            throw new AssertionError("an unmapped type was read");
        } catch (RuntimeException expected) {
        }

        // toString supplies the element text, while the two attributes check that a null-valued
        // one is left out and that attributes come before the text.
        AttributeList value = new AttributeList() {
            @Override
            public String toString() {
                return "text";
            }
        };
        value.addAttribute("lang", "hi");
        value.addAttribute("skipped", null);
        StringWriter out = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out);
        serializer.startTag(null, "v");
        new PrimitiveHandler().write(serializer, value);
        serializer.endTag(null, "v");
        serializer.flush();
        assertEquals("<v lang=\"hi\">text</v>", out.toString());
    }

    @Test
    public void attributeListLooksUpAndComparesByName() {
        AttributeList list = new AttributeList();
        list.addAttribute("id", "7");
        // The namespaced "type" and the reversed order still match same below, so the comparison
        // looks only at names and values.
        list.addNamedAttribute("urn:x", "type", 3);
        AttributeList same = new AttributeList();
        same.addAttribute("type", 3);
        same.addAttribute("id", "7");

        assertTrue(list.hasAttribute("type"));
        assertEquals(3, list.getAttributeValue("type"));
        assertNull(list.getAttributeValue("missing"));
        assertTrue(list.sameAttributesAs(same));
        same.addAttribute("extra", "x");
        assertFalse(list.sameAttributesAs(same));
        // A null value for "extra" does not match "x", so the lists stay unequal even with the
        // same names.
        list.addAttribute("extra", null);
        assertFalse(list.sameAttributesAs(same));
    }

    @Test
    public void loggerWritesUnderTheLoaderTagAndVerboseOnlyWhenEnabled() {
        // Verbose output is off by default, so this line must not reach the log; the reset below
        // keeps the static setting out of other tests.
        Logger.logVerbose("hidden %d", 1);
        Logger.logWarn("cache %s", "full");
        Logger.setVerboseEnabled(true);
        Logger.logVerbose("shown");
        Logger.setVerboseEnabled(false);

        assertEquals(2, ShadowLog.getLogsForTag(ImageLoader.TAG).size());
        assertEquals("cache full", ShadowLog.getLogsForTag(ImageLoader.TAG).get(0).msg);
        assertEquals("shown", ShadowLog.getLogsForTag(ImageLoader.TAG).get(1).msg);
    }

    @Test
    public void cacheKeysNameTheSizeAndCompareByImage() {
        String key = CacheKeys.buildKey("http://host/a_b.png", new ImageSize(64, 32));

        assertEquals("http://host/a_b.png_64x32", key);
        // The same image at 8 by 8 compares equal, so the size suffix is ignored; a_b then sorts
        // before c.
        assertEquals(0, CacheKeys.keyComparator().compare(key, CacheKeys.buildKey("http://host/a_b.png", new ImageSize(8, 8))));
        assertTrue(CacheKeys.keyComparator().compare(key, CacheKeys.buildKey("http://host/c.png", new ImageSize(64, 32))) < 0);
    }
}
