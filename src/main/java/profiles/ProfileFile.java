/*
 * Parses INI-style AWS profile files into two insertion-ordered maps from section name to property
 * map, one for profile sections and one for services sections. defaultProfileFile reads the config
 * file and then the credentials file into the same instance, so a profile found in both files gets
 * the properties of both, and the credentials file wins on a shared key. The lookups wrap a found
 * map in a Profile or ConfigSource, or return empty.
 */
package profiles;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The profiles and services sections of the shared config and credentials files
 * ("[profile name]" or "[default]", "[services name]"; "[name]" in the credentials file).
 */
public final class ProfileFile {
    public final Map<String, Map<String, String>> profiles = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> services = new LinkedHashMap<>();

    /**
     * Reads the config file (AWS_CONFIG_FILE, else ~/.aws/config) and the credentials file
     * (AWS_SHARED_CREDENTIALS_FILE, else ~/.aws/credentials). A missing file adds nothing.
     */
    public static ProfileFile defaultProfileFile() {
        ProfileFile file = new ProfileFile();
        file.read(location("AWS_CONFIG_FILE", "config"), false);
        file.read(location("AWS_SHARED_CREDENTIALS_FILE", "credentials"), true);
        return file;
    }

    private static Path location(String variable, String name) {
        String path = System.getenv(variable);
        // Without the variable, the file is taken from under the user.home system property, as in
        // <home>/.aws/credentials.
        return path != null ? Paths.get(path) : Paths.get(System.getProperty("user.home"), ".aws", name);
    }

    public void read(Path path, boolean credentials) {
        // An unreadable path is skipped silently, but a read that fails after this check throws
        // IllegalStateException.
        if (Files.isReadable(path)) {
            try {
                parse(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), credentials);
            } catch (IOException e) {
                throw new IllegalStateException("Unable to read profile file " + path, e);
            }
        }
    }

    /**
     * Lines starting with # or ; are comments. An indented line after "key =" with no value is a
     * sub-property "key.child".
     */
    public void parse(String text, boolean credentials) {
        Map<String, String> section = null;
        String parent = null;
        for (String line : text.split("\\r?\\n")) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith(";")) {
                continue;
            }
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                String name = trimmed.substring(1, trimmed.length() - 1).trim();
                Map<String, Map<String, String>> target = profiles;
                // The prefixes count only in the config file: there "[profile dev]" is stored
                // under "dev" and "[services s3x]" goes to services under "s3x", while in the
                // credentials file "[profile dev]" stays a profile named "profile dev".
                if (name.startsWith("services ") && !credentials) {
                    target = services;
                    name = name.substring(9).trim();
                } else if (name.startsWith("profile ") && !credentials) {
                    name = name.substring(8).trim();
                }
                // A repeated header reuses the same map, so the properties merge; any new header
                // also closes an open sub-property block.
                section = target.computeIfAbsent(name, k -> new HashMap<>());
                parent = null;
                continue;
            }
            int eq = trimmed.indexOf('=');
            // Lines before the first header and lines without '=' are dropped; the key ends at the
            // first '=', so a value may contain more '=' signs.
            if (section == null || eq < 0) {
                continue;
            }
            String key = trimmed.substring(0, eq).trim();
            String value = trimmed.substring(eq + 1).trim();
            // Indentation is tested on the untrimmed line: after "s3 =", the line "  max = 20" is
            // stored as "s3.max" → "20", while an indented line with no open parent is stored as a
            // plain key.
            if (Character.isWhitespace(line.charAt(0)) && parent != null) {
                section.put(parent + "." + key, value);
            } else {
                section.put(key, value);
                // Only a key with an empty value opens a sub-property block; any other top-level
                // key closes it.
                parent = value.isEmpty() ? key : null;
            }
        }
    }

    public Optional profile(String name) {
        Map<String, String> properties = profiles.get(name);
        // Each call wraps the stored map, not a copy, in a new Profile.
        return properties == null ? Optional.empty() : Optional.of(new Profile(name, properties));
    }

    public Optional getSection(String name) {
        // The same lookup as profile; services sections are reachable only through
        // servicesSection.
        return profile(name);
    }

    public Optional servicesSection(String name) {
        Map<String, String> properties = services.get(name);
        return properties == null ? Optional.empty() : Optional.of(new ConfigSource(name, properties));
    }
}
