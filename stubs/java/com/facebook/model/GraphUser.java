/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();

    String getBirthday();
}
