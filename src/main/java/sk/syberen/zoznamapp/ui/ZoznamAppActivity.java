/*
 * Shows the start screen, a grid with one cell per Portal, where tapping a cell opens
 * SearchActivity for that portal. An info button opens a credits dialog. The dialog has an OK
 * button, three logo links opened as web pages, and the app's version name read from the package
 * manager.
 */
package sk.syberen.zoznamapp.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.rest.Portal;
import sk.syberen.zoznamapp.ui.adapters.MainScreenAdapter;

/**
 * Screen with a grid of portals.
 */
public final class ZoznamAppActivity extends AbstractAppActivity {

    @Override
    public void onCreateHook(final Bundle savedInstanceState) {
        setContentView(R.layout.main_screen);

        GridView gridView = (GridView) findViewById(R.id.gridview);
        // The adapter gets Portal.values() in declaration order, and the click handler indexes the
        // same array, so grid position n maps to the n-th constant.
        gridView.setAdapter(new MainScreenAdapter(this, Portal.values()));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View v,
                    final int position, final long id) {

                Intent intent = new Intent(ZoznamAppActivity.this
                        .getApplicationContext(), SearchActivity.class);
                // The portal is sent under the key portal. The slide transition comes right after
                // startActivity so that it applies to this launch.
                intent.putExtra("portal", Portal.values()[position]);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_from_right,
                        R.anim.pull_out_to_left);

            }
        });

        findViewById(R.id.infoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                View creditsView = View.inflate(
                        ZoznamAppActivity.this, R.layout.credits_screen, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(ZoznamAppActivity.this);
                builder.setView(creditsView);
                // The dialog is created before the listeners are attached so the OK handler can
                // capture it and dismiss it.
                final AlertDialog dialog = builder.create();
                creditsView.findViewById(R.id.ok).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                dialog.dismiss();
                            }
                        });
                creditsView.findViewById(R.id.creditsLogoPathox).setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        // Each logo opens a URL taken from string resources with ACTION_VIEW, and
                        // the system chooses which app handles it.
                        Intent openWebsite = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(getResources().getString(R.string.credits_url_pathox)));
                        startActivity(openWebsite);
                    }
                });
                creditsView.findViewById(R.id.creditsLogoA4y).setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        Intent openWebsite = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(getResources().getString(R.string.credits_url_a4y)));
                        startActivity(openWebsite);
                    }
                });
                creditsView.findViewById(R.id.creditsLogoZoznamy).setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        Intent openWebsite = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(getResources().getString(R.string.credits_url_zoznamy)));
                        startActivity(openWebsite);
                    }
                });

                PackageInfo pInfo;
                try {
                    // Looks up this app's own package to read versionName. If the lookup throws,
                    // the stack trace is printed, the version field keeps its layout text, and the
                    // dialog is still shown.
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    TextView version = (TextView) creditsView.findViewById(R.id.version);
                    version.setText(getResources().getString(R.string.version) + " " + pInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                dialog.show();
            }
        });
    }
}
