package backend;

/** Part of the backend replacement (see Backend). */
final class DrugDesk {

	DrugDesk(Backend b) {
	}
}
