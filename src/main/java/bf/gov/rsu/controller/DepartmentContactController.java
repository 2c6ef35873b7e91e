/*
 * Manages department contacts: a public list plus admin create, update and delete, with writes
 * taking a multipart request that holds a JSON contact part and an optional photo part. Before
 * create or update reaches DepartmentContactService, savePhoto checks the image, writes it under
 * the upload base path and turns it into a URL path, or null when no photo came. The service then
 * receives the DTO, that path and the acting username.
 */
package bf.gov.rsu.controller;

import bf.gov.rsu.config.UploadStoragePaths;
import bf.gov.rsu.dto.DepartmentContactDTO;
import bf.gov.rsu.security.UserDetailsImpl;
import bf.gov.rsu.service.DepartmentContactService;

import jakarta.validation.Valid;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/v1/department-contacts")
public class DepartmentContactController {

    /**
     * Resolved once when the class loads, so a later change to UPLOAD_BASE_PATH or
     * upload.base-path takes effect only after a restart.
     */
    private static final String UPLOAD_BASE_PATH = UploadStoragePaths.basePath().toString();

    private final DepartmentContactService service;

    public DepartmentContactController(DepartmentContactService service) {
        this.service = service;
    }

    @GetMapping("/public")
    public ResponseEntity<List<DepartmentContactDTO>> getPublic() {
        return ResponseEntity.ok(service.getPublic());
    }

    @GetMapping
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<List<DepartmentContactDTO>> getAll() {
        return ResponseEntity.ok(service.getAll());
    }

    @PostMapping(consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<DepartmentContactDTO> create(@Valid @RequestPart("contact") DepartmentContactDTO dto,
                                                       @RequestPart(value = "photo", required = false) MultipartFile photo,
                                                       @AuthenticationPrincipal UserDetailsImpl user) throws IOException {
        // savePhoto runs first so the service gets either the stored path or null; a rejected
        // image stops the request before the service is called.
        return ResponseEntity.ok(service.create(dto, savePhoto(photo), user.getUsername()));
    }

    @PutMapping(value = "/{id}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<DepartmentContactDTO> update(@PathVariable Long id,
                                                       @Valid @RequestPart("contact") DepartmentContactDTO dto,
                                                       @RequestPart(value = "photo", required = false) MultipartFile photo,
                                                       @AuthenticationPrincipal UserDetailsImpl user) throws IOException {
        // A null photo path here only means that no new file was sent.
        return ResponseEntity.ok(service.update(id, dto, savePhoto(photo), user.getUsername()));
    }

    @DeleteMapping("/{id}")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<Void> delete(@PathVariable Long id) {
        service.delete(id);
        return ResponseEntity.noContent().build();
    }

    private String savePhoto(MultipartFile photo) throws IOException {
        if (photo == null || photo.isEmpty()) return null;
        // The check relies on the content type the client declared, not on the file bytes.
        if (photo.getContentType() == null || !photo.getContentType().startsWith("image/")) {
            throw new IllegalArgumentException("Le fichier doit être une image");
        }
        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly that size is accepted.
        if (photo.getSize() > 5 * 1024 * 1024) {
            throw new IllegalArgumentException("La photo ne doit pas dépasser 5 Mo");
        }
        String extension = ".jpg";
        String original = photo.getOriginalFilename();
        // Only a whole-name match keeps the extension: Photo.PNG yields .png, while scan.tiff or a
        // name with no dot falls back to .jpg.
        if (original != null && original.toLowerCase().matches(UploadStoragePaths.IMAGE_FILE_NAME)) {
            extension = original.substring(original.lastIndexOf('.')).toLowerCase();
        }
        String year = String.valueOf(LocalDate.now().getYear());
        // Months are zero-padded, so month 3 becomes the folder 03.
        String month = String.format("%02d", LocalDate.now().getMonthValue());
        Path directory = Paths.get(UPLOAD_BASE_PATH, "department-contacts", year, month);
        Files.createDirectories(directory);
        // A random UUID name makes collisions practically impossible, so REPLACE_EXISTING only
        // matters in that unlikely case.
        String fileName = UUID.randomUUID() + extension;
        Files.copy(photo.getInputStream(), directory.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
        // The returned path mirrors the folder layout below the base path, with /uploads standing
        // in for the base directory.
        return "/uploads/department-contacts/" + year + "/" + month + "/" + fileName;
    }
}
