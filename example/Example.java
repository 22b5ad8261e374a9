// Plays the Instant Run host's part for BuildConfig: reads the build info, installs a patch that prints what it
// is sent, constructs a BuildConfig through it, then sends each signature named on the command line to access$super.
import com.mellerel.tim.colorcircleclock.BuildConfig;

public class Example {
    public static void main(String[] signatures) {
        System.out.println(BuildConfig.APPLICATION_ID + " " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE
                + ", " + BuildConfig.BUILD_TYPE + ", DEBUG=" + BuildConfig.DEBUG + ")");
        BuildConfig.$change = (signature, args) -> {
            System.out.println("dispatch " + signature);
            return signature.startsWith("init$args.") ? new Object[]{"java/lang/Object.()V"} : null;
        };
        BuildConfig config = new BuildConfig();
        for (String signature : signatures) {
            synchronized (config) {
                try {
                    System.out.println(signature + " -> " + BuildConfig.access$super(config, signature, config));
                } catch (Throwable e) {
                    System.out.println(signature + " -> " + e);
                }
            }
        }
    }
}
