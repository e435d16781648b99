// Stand-in for Google+'s Person model.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();

    String getId();

    Image getImage();

    interface Image {
        String getUrl();
    }
}
