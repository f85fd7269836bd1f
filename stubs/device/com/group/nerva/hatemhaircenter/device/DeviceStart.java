// Stand-in for starting the app on a phone (the README's start): run with
//   mvn -q test -Dtest=DeviceStart
// It starts the backend stand-in, opens the launcher activity, follows the splash screen to the
// home screen, saves target/screens/home.png and prints the texts the screen shows.
package com.group.nerva.hatemhaircenter.device;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceStart {

    @Test
    public void start() throws Exception {
        Device device = new Device();
        Activity splash = device.start();
        System.out.println("Backend stand-in: " + Device.backend());
        System.out.println("Started " + splash.getClass().getSimpleName());
        Activity home = device.follow(20000);
        device.settle(3000);
        File png = device.screenshot(new File("target/screens/home.png"));
        System.out.println("Now showing " + home.getClass().getSimpleName() + ", saved " + png);
        for (String text : device.texts()) {
            System.out.println("  " + text);
        }
    }
}
