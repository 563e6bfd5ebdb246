package backend;

/** Part of the backend replacement (see Backend). */
final class ClinicDesk {

	ClinicDesk(Backend b) {
	}
}
