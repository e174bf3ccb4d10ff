/*
 * Shows the mod list and, when a row is tapped, opens ModInstallActivity with that mod's code,
 * title, description, footer and file name as string extras. The five resource arrays are read
 * once in onCreate and indexed by the tapped position. Each array needs at least as many entries
 * as titles, or a tap throws ArrayIndexOutOfBoundsException.
 */
package com.altalor.modtvmanmcpe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The arrays hold one entry per mod, in the same order.
        String[] codes = getResources().getStringArray(R.array.mod_codes);
        String[] titles = getResources().getStringArray(R.array.mod_titles);
        String[] descriptions = getResources().getStringArray(R.array.mod_descriptions);
        String[] footers = getResources().getStringArray(R.array.mod_footers);
        String[] fileNames = getResources().getStringArray(R.array.mod_file_names);

        ListView modList = findViewById(R.id.mod_list);
        // Only the titles feed the adapter, so a row's position is the shared index into all five
        // arrays; tapping the second row sends entry 1 of each.
        modList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        modList.setOnItemClickListener((parent, view, position, id) -> {
            // The same keys that ModInstallActivity reads.
            Intent intent = new Intent(this, ModInstallActivity.class);
            intent.putExtra("hvcstv0", codes[position]);
            intent.putExtra("Ke56c8e1wjqlxde2j", titles[position]);
            intent.putExtra("Tqjmiycspep", descriptions[position]);
            intent.putExtra("ogtn5nttqgx", footers[position]);
            intent.putExtra("t09exepv8jri", fileNames[position]);
            startActivity(intent);
        });
    }
}
