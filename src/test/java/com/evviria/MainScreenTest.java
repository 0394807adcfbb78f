package com.evviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import java.io.File;

import org.junit.Test;

import campus.CampusService;

public class MainScreenTest extends AppTest {

    @Test
    public void startUpStoresTheEndpointRegistersAndFillsThePictureBar() {
        nucMainActivity main = launch();
        assertEquals(CampusService.ENDPOINT,
                main.getSharedPreferences("interface", 0).getString("interface", ""));
        long appid = main.getSharedPreferences("checkappid", 0).getLong("checkappid", 0);
        assertEquals(String.valueOf(appid), CampusService.store().rows("Applications").get(0).get("ID"));
        ViewPager pager = (ViewPager) main.findViewById(R.id.nucImageViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(new File(nucMainActivity.PICTUREBARPATH + "1").length() > 0);
    }
}
