package localservers;

import java.io.IOException;

/**
 * Starts the local servers that stand in for the app's remote services (the vendor APIs, AWS, the
 * Parse server, the web host and geocoding) and points the README's settings at them. The start
 * helper and the tests call start(); what the servers receive is kept under the folder of the system
 * property "localservers.dir" (default target/localservers).
 */
public class LocalServers {
    /** Holds "setting=url" lines of the servers started, so that a later call, also from another class loader, finds them. */
    private static final String STARTED = "localservers.settings";

    /**
     * Starts every server once per process on 127.0.0.1 at free ports, on daemon threads so that
     * they don't keep the process alive, and sets (again) every setting to them.
     */
    public static synchronized void start() {
        if (System.getProperty(STARTED) == null) {
            StringBuilder settings = new StringBuilder();
            Thread starter = new Thread(() -> {
                try {
                    String web = new WebHost().url() + "/";
                    settings.append("productimages.url=").append(web).append("products-android/\n")
                            .append("homedelivery.url=").append(web).append("delivery/\n")
                            .append("terms.url=").append(web).append("delivery/terms\n")
                            .append("policy.url=").append(web).append("delivery/privacy\n")
                            .append("cards.assets.url=").append(web).append("cards-android/\n")
                            .append("cards.templates.url=").append(web).append("card-templates/\n")
                            .append("cards.storage.url=").append(web).append("card-templates/\n")
                            .append("cards.backgrounds.url=").append(web).append("photo-cards/\n")
                            .append("walgreens.api.url=").append(new WalgreensServer().url()).append("/api/photo/\n")
                            .append("kodak.api.url=").append(new KodakServer().url()).append('\n')
                            .append("fuji.api.url=").append(new FujiServer().url()).append("/spa/v3/\n");
                    String aws = new AwsServer().url();
                    for (String service : new String[]{"cognitoidentity", "s3", "ses", "dynamodb"}) {
                        settings.append("aws.").append(service).append(".endpoint=").append(aws).append('\n');
                    }
                    settings.append("aws.s3.url=").append(aws).append("/photo-uploads/\n")
                            .append("parse.server.url=").append(new ParseBackend().url()).append("/parse/\n")
                            .append("geocoding.url=").append(new GeocodingServer().url()).append("/maps/api/geocode/json\n");
                } catch (IOException e) {
                    throw new IllegalStateException("Local servers not started", e);
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (settings.indexOf("geocoding.url=") < 0) {
                throw new IllegalStateException("Local servers not started");
            }
            System.setProperty("localservers.dir", System.getProperty("localservers.dir", "target/localservers"));
            System.setProperty(STARTED, settings.toString());
        }
        for (String setting : System.getProperty(STARTED).split("\n")) {
            System.setProperty(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        }
    }
}
