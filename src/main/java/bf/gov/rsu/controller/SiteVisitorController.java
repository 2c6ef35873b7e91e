/*
 * Exposes a public POST endpoint that passes the visitor key from a validated request body to
 * SiteVisitorService.register and returns the service's count result in a 200 response.
 */
package bf.gov.rsu.controller;

import bf.gov.rsu.dto.SiteVisitRequest;
import bf.gov.rsu.dto.SiteVisitorCountDTO;
import bf.gov.rsu.service.SiteVisitorService;

import jakarta.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/site-visitors/public")
public class SiteVisitorController {

    private final SiteVisitorService service;

    public SiteVisitorController(SiteVisitorService service) {
        this.service = service;
    }

    /**
     * Bean validation on the body runs before this method, so an invalid request is rejected and
     * the service is never called.
     */
    @PostMapping("/register")
    public ResponseEntity<SiteVisitorCountDTO> register(@Valid @RequestBody SiteVisitRequest request) {
        return ResponseEntity.ok(service.register(request.visitorKey()));
    }
}
