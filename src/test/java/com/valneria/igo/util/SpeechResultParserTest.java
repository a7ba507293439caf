package com.valneria.igo.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechResultParserTest {

    /** Voice search takes the first candidate of each word, in order. */
    @Test
    public void joinsTheFirstCandidateOfEachWord() {
        String json = "{\"sn\":1,\"ls\":true,\"ws\":[{\"bg\":0,\"cw\":[{\"w\":\"搜\",\"sc\":0}]},"
                + "{\"bg\":0,\"cw\":[{\"w\":\"牛奶\",\"sc\":0},{\"w\":\"牛\",\"sc\":0}]}]}";
        assertEquals("搜牛奶", SpeechResultParser.parse(json));
        assertEquals("", SpeechResultParser.parse("not json"));
    }
}
