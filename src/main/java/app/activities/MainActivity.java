package app.activities;

/**
 * The main screen, the app's launcher.
 */
public class MainActivity extends BaseActivity {
}//MainActivity
