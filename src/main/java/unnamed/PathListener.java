package unnamed;

/**
 * Интерфейс, используемый для получения сообщения о выбранном пути
 * @see FileBrowser
 */
public interface PathListener {
	/**
	 * Вызывается в случае выбора пути
	 * @param path выбранный путь
	 */
	void onPathSelected(String path);
}
