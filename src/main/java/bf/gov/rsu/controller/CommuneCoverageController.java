/*
 * Serves commune coverage data: one open summary endpoint, plus admin endpoints limited to ADMIN
 * or SUPER_ADMIN that list, edit, show history for and bulk-import communes. Each handler passes
 * its inputs straight to CommuneCoverageService and returns the result with status 200. Editing
 * and import also pass the authenticated user's username to the service.
 */
package bf.gov.rsu.controller;

import bf.gov.rsu.dto.CommuneCoverageDTO;
import bf.gov.rsu.dto.CoverageHistoryDTO;
import bf.gov.rsu.dto.CoverageImportResultDTO;
import bf.gov.rsu.dto.CoverageSummaryDTO;
import bf.gov.rsu.dto.CoverageUpdateRequest;
import bf.gov.rsu.security.UserDetailsImpl;
import bf.gov.rsu.service.CommuneCoverageService;

import jakarta.validation.Valid;

import java.io.IOException;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/v1/coverage")
public class CommuneCoverageController {
    private final CommuneCoverageService service;

    public CommuneCoverageController(CommuneCoverageService service) {
        this.service = service;
    }

    @GetMapping("/public")
    public ResponseEntity<CoverageSummaryDTO> getPublicCoverage() {
        return ResponseEntity.ok(service.getPublicCoverage());
    }

    @GetMapping("/admin")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<List<CommuneCoverageDTO>> getAll(@RequestParam(required = false) String query,
                                                           @RequestParam(required = false) Boolean covered) {
        // Both filters are optional; an absent query or covered flag reaches the service as null,
        // leaving the filtering rules to it.
        return ResponseEntity.ok(service.getAll(query, covered));
    }

    @PutMapping("/admin/{id}")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<CommuneCoverageDTO> update(@PathVariable Long id,
                                                     @Valid @RequestBody CoverageUpdateRequest request,
                                                     @AuthenticationPrincipal UserDetailsImpl user) {
        // The body is validated against the CoverageUpdateRequest constraints before this call,
        // and the target commune is identified by the path id.
        return ResponseEntity.ok(service.update(id, request, user.getUsername()));
    }

    @GetMapping("/admin/{id}/history")
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<List<CoverageHistoryDTO>> getHistory(@PathVariable Long id) {
        // Returns the recorded changes for one commune as a list, in the order the service
        // produces them.
        return ResponseEntity.ok(service.getHistory(id));
    }

    @PostMapping(value = "/admin/import", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @PreAuthorize("hasRole('ADMIN') or hasRole('SUPER_ADMIN')")
    public ResponseEntity<CoverageImportResultDTO> importExcel(@RequestPart("file") MultipartFile file,
                                                               @RequestParam(defaultValue = "false") boolean resetMissing,
                                                               @AuthenticationPrincipal UserDetailsImpl user) throws IOException {
        // The spreadsheet arrives as the multipart part named file; resetMissing defaults to false
        // when omitted, and an IOException from reading the upload propagates out of the handler.
        return ResponseEntity.ok(service.importExcel(file, resetMissing, user.getUsername()));
    }
}
