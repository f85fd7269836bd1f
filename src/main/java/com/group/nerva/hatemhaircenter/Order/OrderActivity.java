package com.group.nerva.hatemhaircenter.Order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.Services.ServiceFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One product or service (extras menu_id, detailName, c_id, offer_type): ServiceFragment for
 * c_id "9999", OrderFragment otherwise. The fragments start pickers through this activity, so
 * their results are handed on to the fragment.
 */
public class OrderActivity extends AppCompatActivity {

    private Fragment fragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String menuId = intent.getStringExtra("menu_id");
        String cId = intent.getStringExtra("c_id");
        if (intent.getStringExtra("offer_type") != null)
            Globals.offerType = intent.getStringExtra("offer_type");
        if (intent.getStringExtra("detailName") != null)
            setTitle(intent.getStringExtra("detailName"));

        fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            if ("9999".equals(cId))
                fragment = ServiceFragment.newInstance(menuId, cId);
            else
                fragment = OrderFragment.newInstance(menuId, cId);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
