package com.example.dtrappeagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void startsWithTheLoginForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_emailAddress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_password).getVisibility());
        assertEquals("Login", ((Button) activity.findViewById(R.id.btn_login)).getText().toString());
    }
}
