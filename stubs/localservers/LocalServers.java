package localservers;

/**
 * Starts the local servers that stand in for the app's remote services (the vendor APIs, AWS, the
 * Parse server, the web host and geocoding) and points the README's settings at them. The start
 * helper and the tests call start(); what the servers receive is kept under the folder of the system
 * property "localservers.dir" (default target/localservers).
 */
public class LocalServers {

    /**
     * Starts every server once per process (a later call, also from another class loader, finds the
     * settings made) on 127.0.0.1 at free ports, on daemon threads so that they don't keep the
     * process alive.
     */
    public static synchronized void start() {
        if (System.getProperty("localservers.started") != null) {
            return;
        }
        Thread starter = new Thread(() -> {
            try {
                String web = new WebHost().url() + "/";
                set("productimages.url", web + "products-android/");
                set("homedelivery.url", web + "delivery/");
                set("terms.url", web + "delivery/terms");
                set("policy.url", web + "delivery/privacy");
                set("cards.assets.url", web + "cards-android/");
                set("cards.templates.url", web + "card-templates/");
                set("cards.storage.url", web + "card-templates/");
                set("cards.backgrounds.url", web + "photo-cards/");
                set("walgreens.api.url", new WalgreensServer().url() + "/api/photo/");
                set("kodak.api.url", new KodakServer().url());
                set("fuji.api.url", new FujiServer().url() + "/spa/v3/");
                String aws = new AwsServer().url();
                for (String service : new String[]{"cognitoidentity", "s3", "ses", "dynamodb"}) {
                    set("aws." + service + ".endpoint", aws);
                }
                set("aws.s3.url", aws + "/photo-uploads/");
                set("parse.server.url", new ParseBackend().url() + "/parse/");
                set("geocoding.url", new GeocodingServer().url() + "/maps/api/geocode/json");
            } catch (java.io.IOException e) {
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
        if (System.getProperty("geocoding.url", "").startsWith("http://127.0.0.1")) {
            System.setProperty("localservers.dir", System.getProperty("localservers.dir", "target/localservers"));
            System.setProperty("localservers.started", "true");
        }
    }

    private static void set(String setting, String url) {
        System.setProperty(setting, url);
    }
}
