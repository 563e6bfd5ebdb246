/*
 * Pairs a shown name with the id it stands for; both are fixed in the constructor, which takes the
 * name first.
 */
package comm.wonhx.doctor.model;

/**
 * 选择对话框的一个条目：显示的名称和它代表的 id（医院、职称）。由应用自己构造。
 */
public class ListViewDialogInfo {

	private String name;
	private String id;

	public ListViewDialogInfo(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
