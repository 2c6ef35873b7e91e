/*
 * Exposes COS session management over REST: anyone may call the public listing, while listing
 * everything, creating, updating and deleting need the ADMIN or SUPER_ADMIN role. Create and
 * update take a multipart request with a validated JSON "session" part and optional "image" and
 * "report" files. Each file that is sent is written to disk under a year/month folder with a
 * random name. Its web path, the report's original name and the caller's id then go to the
 * service, which does the persistence and builds the returned DTO.
 */
package bf.gov.rsu.controller;

import bf.gov.rsu.config.UploadStoragePaths;
import bf.gov.rsu.dto.CosSessionDTO;
import bf.gov.rsu.security.UserDetailsImpl;
import bf.gov.rsu.service.CosSessionService;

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
@RequestMapping("/api/v1/cos-sessions")
public class CosSessionController {

    /**
     * Computed once when the class loads, so every file saved afterwards lands under the directory
     * the base path named at that moment.
     */
    private static final String UPLOAD_BASE_PATH = UploadStoragePaths.basePath().toString();

    private final CosSessionService service;

    public CosSessionController(CosSessionService service) {
        this.service = service;
    }

    @GetMapping("/public")
    public ResponseEntity<List<CosSessionDTO>> getPublic() {
        // Carries no role check of its own; which sessions count as public is left to the service.
        return ResponseEntity.ok(service.getPublicSessions());
    }

    @GetMapping
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<List<CosSessionDTO>> getAll() {
        return ResponseEntity.ok(service.getAllSessions());
    }

    @PostMapping(consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<CosSessionDTO> create(@Valid @RequestPart("session") CosSessionDTO dto,
                                                @RequestPart(value = "image", required = false) MultipartFile image,
                                                @RequestPart(value = "report", required = false) MultipartFile report,
                                                @AuthenticationPrincipal UserDetailsImpl user) throws IOException {
        // Java evaluates arguments left to right, so the image is checked and saved before the
        // report is written, and a rejected image throws before anything reaches the service. A
        // part that is absent or empty yields null for its URL and for the report name.
        return ResponseEntity.ok(service.create(dto, user.getId(), saveImage(image), saveFile(report),
                reportName(report)));
    }

    @PutMapping(value = "/{id}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<CosSessionDTO> update(@PathVariable Long id,
                                                @Valid @RequestPart("session") CosSessionDTO dto,
                                                @RequestPart(value = "image", required = false) MultipartFile image,
                                                @RequestPart(value = "report", required = false) MultipartFile report,
                                                @AuthenticationPrincipal UserDetailsImpl user) throws IOException {
        // The same null-for-absent-file convention as create; the tests show that a null URL
        // leaves the stored file in place unless the session part asks for removal.
        return ResponseEntity.ok(service.update(id, dto, user.getId(), saveImage(image), saveFile(report),
                reportName(report)));
    }

    @DeleteMapping("/{id}")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<Void> delete(@PathVariable Long id) {
        service.delete(id);
        // Answers 204 with an empty body; an unknown id is left to the service, which the tests
        // show ends as 404.
        return ResponseEntity.noContent().build();
    }

    /**
     * A missing or empty part skips the checks and saveFile returns null. Otherwise the upload is
     * rejected if its content type is missing or not "image/…", or if its lowercased original name
     * neither lacks a dot nor matches the UploadStoragePaths.IMAGE_FILE_NAME pattern. matches()
     * must cover the whole name, and String.valueOf turns a null name into "null", which has no
     * dot and so passes. "note.txt" sent as image/png fails on the name test.
     */
    private String saveImage(MultipartFile image) throws IOException {
        if (image != null && !image.isEmpty()
                && (image.getContentType() == null || !image.getContentType().startsWith("image/")
                || !String.valueOf(image.getOriginalFilename()).toLowerCase()
                        .matches("[^.]*|" + UploadStoragePaths.IMAGE_FILE_NAME))) {
            // The tests show this surfaces as a 400 carrying this message.
            throw new IllegalArgumentException("L'image de couverture doit être une image");
        }
        return saveFile(image);
    }

    private String reportName(MultipartFile report) {
        // Returns the client's own file name for display; it may itself be null even when content
        // is present.
        return report == null || report.isEmpty() ? null : report.getOriginalFilename();
    }

    private String saveFile(MultipartFile file) throws IOException {
        // Lets callers pass absent uploads straight through and get null back instead of a path.
        if (file == null || file.isEmpty()) return null;
        String extension = "";
        String original = file.getOriginalFilename();
        // Keeps everything from the last dot on, lowercased: "Rapport.PDF" gives ".pdf", "archive"
        // gives "", and "a." gives ".".
        if (original != null && original.lastIndexOf('.') >= 0) {
            extension = original.substring(original.lastIndexOf('.')).toLowerCase();
        }
        // The month is zero-padded, so March becomes "03" and folders sort in calendar order.
        String year = String.valueOf(LocalDate.now().getYear());
        String month = String.format("%02d", LocalDate.now().getMonthValue());
        Path directory = Paths.get(UPLOAD_BASE_PATH, "cos-sessions", year, month);
        // Creates any missing parent folders and does nothing if the folder already exists.
        Files.createDirectories(directory);
        // The stored name is a random UUID plus the extension, so the client's name never becomes
        // part of the path and two uploads of the same name do not collide.
        String fileName = UUID.randomUUID() + extension;
        Files.copy(file.getInputStream(), directory.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
        // Mirrors the on-disk layout relative to the base path, e.g.
        // "/uploads/cos-sessions/<year>/03/<uuid>.pdf"; the tests fetch this path with GET and get
        // the file back.
        return "/uploads/cos-sessions/" + year + "/" + month + "/" + fileName;
    }
}
