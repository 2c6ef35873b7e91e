/*
 * Reads and edits the homepage content through HomepageContentService: one open read, an admin
 * read returning the same data, a JSON update, and a multipart update of the technical secretary's
 * name, title, message and optional photo. The secretary update validates its text fields here,
 * stores any photo sent under the upload base path, and passes the resulting URL path, or null,
 * with the acting username.
 */
package bf.gov.rsu.controller;

import bf.gov.rsu.config.UploadStoragePaths;
import bf.gov.rsu.dto.HomepageContentDTO;
import bf.gov.rsu.security.UserDetailsImpl;
import bf.gov.rsu.service.HomepageContentService;

import jakarta.validation.Valid;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.UUID;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/v1/homepage-content")
public class HomepageContentController {
    /**
     * Computed once at class load from the environment variable or system property, so changing
     * either needs a restart.
     */
    private static final String UPLOAD_BASE_PATH = UploadStoragePaths.basePath().toString();

    private final HomepageContentService service;

    public HomepageContentController(HomepageContentService service) {
        this.service = service;
    }

    @GetMapping("/public")
    public ResponseEntity<HomepageContentDTO> getPublic() {
        return ResponseEntity.ok(service.get());
    }

    @GetMapping("/admin")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<HomepageContentDTO> getAdmin() {
        // Returns exactly what the open route returns; only the role requirement differs.
        return ResponseEntity.ok(service.get());
    }

    @PutMapping("/admin")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<HomepageContentDTO> update(@Valid @RequestBody HomepageContentDTO dto,
                                                     @AuthenticationPrincipal UserDetailsImpl user) {
        // The DTO is validated against its constraints before the service applies it with the
        // acting username.
        return ResponseEntity.ok(service.update(dto, user.getUsername()));
    }

    @PutMapping(value = "/admin/secretary", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<HomepageContentDTO> updateSecretary(@RequestParam String name,
                                                              @RequestParam String title,
                                                              @RequestParam String message,
                                                              @RequestPart(value = "photo", required = false) MultipartFile photo,
                                                              @AuthenticationPrincipal UserDetailsImpl user)
            throws IOException {
        // Binding already requires all three parameters, so this check catches values sent empty
        // or as whitespace only.
        if (name.isBlank() || title.isBlank() || message.isBlank()) {
            throw new IllegalArgumentException("Le nom, la fonction et le mot du Secrétaire Technique sont obligatoires");
        }
        // Lengths are counted in Java chars: at most 150 for the name, 300 for the title and 12000
        // for the message, so a 151-character name is rejected.
        if (name.length() > 150 || title.length() > 300 || message.length() > 12000) {
            throw new IllegalArgumentException("Un des champs dépasse la longueur autorisée");
        }

        String imageUrl = null;
        // savePhoto is called only for a non-empty upload, since it has no null or emptiness check
        // of its own; with no photo the service receives null.
        if (photo != null && !photo.isEmpty()) imageUrl = savePhoto(photo);

        return ResponseEntity.ok(service.updateSecretary(
                name, title, message, imageUrl, user.getUsername()
        ));
    }

    private String savePhoto(MultipartFile photo) throws IOException {
        // Only the client-declared content type is checked; no size cap is applied in this method.
        if (photo.getContentType() == null || !photo.getContentType().startsWith("image/")) {
            throw new IllegalArgumentException("La photo doit être une image");
        }

        String extension = "";
        String originalName = photo.getOriginalFilename();
        // The extension is kept only on a whole-name match of the image pattern; otherwise it
        // stays empty, so portrait.tiff is saved under a bare UUID name.
        if (originalName != null && originalName.toLowerCase().matches(UploadStoragePaths.IMAGE_FILE_NAME)) {
            extension = originalName.substring(originalName.lastIndexOf('.')).toLowerCase();
        }

        String year = String.valueOf(LocalDate.now().getYear());
        String month = String.format("%02d", LocalDate.now().getMonthValue());
        Path directory = Paths.get(UPLOAD_BASE_PATH, "secretary", year, month);
        Files.createDirectories(directory);

        String fileName = UUID.randomUUID() + extension;
        Files.copy(photo.getInputStream(), directory.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
        // The URL path mirrors the directory layout under the base path, so month 3 lands in
        // secretary, then the year, then 03.
        return "/uploads/secretary/" + year + "/" + month + "/" + fileName;
    }
}
