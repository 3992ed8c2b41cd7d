package com.jalrorix.weichat.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoSignInTest {

    @Test
    public void mainFinishesWithoutASignedInUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());
    }
}
