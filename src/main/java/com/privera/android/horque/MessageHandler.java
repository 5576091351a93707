/*
 * The contract every receiver of game messages implements; HorqueActivity asks the registered
 * handlers in turn.
 */
package com.privera.android.horque;

import android.os.Bundle;

/**
 * Receives a message from the game: "what" holds its name, "arg0", "arg1", ... its arguments.
 * Returns true when the message was handled.
 */
public interface MessageHandler
{
	boolean handleMessage(Bundle data);
}
