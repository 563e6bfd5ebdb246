package backend;

/** Part of the backend replacement (see Backend). */
final class PatientDesk {

	PatientDesk(Backend b) {
	}
}
