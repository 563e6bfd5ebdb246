package backend;

/** Part of the backend replacement (see Backend). */
final class CertificationDesk {

	CertificationDesk(Backend b) {
	}
}
