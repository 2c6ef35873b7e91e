package bf.gov.rsu.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class UploadStoragePaths {

    private static final String ENVIRONMENT_VARIABLE = "UPLOAD_BASE_PATH";
    private static final String SYSTEM_PROPERTY = "upload.base-path";

    /** Noms de fichier (en minuscules) dont l'extension peut être conservée pour une image servie publiquement. */
    public static final String IMAGE_FILE_NAME = ".*\\.(jpe?g|png|gif|webp|bmp)";

    private UploadStoragePaths() {
    }

    /**
     * Emplacement des médias uploadés, configurable par variable d'environnement
     * ou propriété système. À défaut, le dossier `uploads` du répertoire courant est utilisé.
     */
    public static Path basePath() {
        // The environment variable wins; a blank value counts as unset and falls back to the
        // system property.
        String configuredPath = System.getenv(ENVIRONMENT_VARIABLE);
        if (configuredPath == null || configuredPath.isBlank()) {
            configuredPath = System.getProperty(SYSTEM_PROPERTY);
        }

        Path path = configuredPath != null && !configuredPath.isBlank()
                ? Paths.get(configuredPath)
                : Paths.get(System.getProperty("user.dir"), "uploads");

        // Relative settings resolve against the working directory, and normalize drops "." and
        // ".." segments.
        return path.toAbsolutePath().normalize();
    }

    public static String resourceLocation() {
        Path basePath = basePath();
        try {
            // Creating the folder here means serving starts even before the first upload; failure
            // stops with IllegalStateException.
            Files.createDirectories(basePath);
        } catch (IOException exception) {
            throw new IllegalStateException(
                    "Impossible de préparer le dossier de téléversement: " + basePath,
                    exception
            );
        }

        String location = basePath.toUri().toString();
        // A location without a final slash would resolve files relative to its parent folder.
        return location.endsWith("/") ? location : location + "/";
    }
}
