// Stand-in for the User Messaging Platform, which no registry here serves: only what the screens
// need.
package com.google.android.ump;

public class FormError {
}
