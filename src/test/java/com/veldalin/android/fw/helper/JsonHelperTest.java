/*
 * Plain JUnit test that finds every public AppHelper method returning BaseRespBean by reflection.
 * It checks that each one accepts a minimal success envelope and gives null for each malformed
 * text.
 */
package com.veldalin.android.fw.helper;

import com.ralbetec.babybus.recommendInter.common.AppHelper;
import com.veldalin.android.fw.bean.BaseRespBean;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JsonHelperTest {

    /** Every parser of AppHelper reads the envelope, and gives null for text that does not parse. */
    @Test
    public void everyParserGivesNullForBadJson() throws Exception {
        // Not markup, truncated JSON, a status of the wrong type, a top-level array, object data
        // where the good case has an array, trailing text, and empty input.
        String[] bad = {"<html>502 Bad Gateway</html>", "{\"status\":1,\"data\":[", "{\"status\":\"ok\"}",
                "[1,2]", "{\"status\":1,\"data\":{\"a\":1}}", "{\"status\":1} tail", ""};
        int parsers = 0;
        for (Method parser : AppHelper.class.getMethods()) {
            if (parser.getReturnType() != BaseRespBean.class) {
                continue;
            }
            parsers++;
            // invoke with a null target and one String argument works only for a static method
            // taking a single String; any other matching signature makes the test throw.
            BaseRespBean<?> good = (BaseRespBean<?>) parser.invoke(null, "{\"status\":1,\"info\":\"\",\"data\":[]}");
            assertTrue(parser.getName(), good.isSuccess());
            for (String text : bad) {
                assertNull(parser.getName() + " " + text, parser.invoke(null, text));
            }
        }
        // Pins the parser count, so the loop cannot pass by matching nothing, and adding or
        // removing a parser means updating this number.
        assertEquals(12, parsers);
    }
}
