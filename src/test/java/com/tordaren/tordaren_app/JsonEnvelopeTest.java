package com.tordaren.tordaren_app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CompanionStore;
import unnamed.JsonCodec;

@RunWith(RobolectricTestRunner.class)
public class JsonEnvelopeTest {
    @Test
    public void repliesWrapNestedValuesAsJson() {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("items", Arrays.asList(1, null, new int[]{2}));
        value.put("none", null);
        value.put("file", new File("/x"));
        assertEquals("[{\"items\":[1,null,[2]],\"none\":null,\"file\":\"\\/x\"}]",
                JsonCodec.decode(CompanionStore.INSTANCE.encodeSuccessEnvelope(value)));
    }
}
