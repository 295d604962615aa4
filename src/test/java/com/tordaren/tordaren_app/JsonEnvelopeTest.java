/*
 * Checks the envelope format used for channel replies: a success envelope built from a nested map
 * decodes to a JSON array holding that value, and an error envelope makes decodeEnvelope throw
 * EnvelopeException carrying the code and message.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CompanionStore;
import unnamed.EnvelopeException;
import unnamed.JsonCodec;

@RunWith(RobolectricTestRunner.class)
public class JsonEnvelopeTest {
    @Test
    public void repliesWrapNestedValuesAsJson() {
        Map<String, Object> value = new LinkedHashMap<>();
        // The list mixes a boxed int, a null and an int array, and the expected text shows the
        // array written as a nested JSON array and the null kept.
        value.put("items", Arrays.asList(1, null, new int[]{2}));
        value.put("none", null);
        // A File is expected to come out as its path string, with the slash escaped as \/.
        value.put("file", new File("/x"));
        assertEquals("[{\"items\":[1,null,[2]],\"none\":null,\"file\":\"\\/x\"}]",
                JsonCodec.decode(CompanionStore.INSTANCE.encodeSuccessEnvelope(value)));
    }

    @Test
    public void errorRepliesDecodeAsErrors() {
        try {
            CompanionStore.INSTANCE.decodeEnvelope(CompanionStore.INSTANCE.encodeError("busy", "Permission dialog open"));
            fail();
        } catch (EnvelopeException e) {
            assertEquals("busy", e.code);
            assertEquals("Permission dialog open", e.getMessage());
        }
    }
}
