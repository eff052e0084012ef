// Functions called by the markup that the grids, forms and reports write

var keysForm = new Array();
var notNullFields = new Array();
var notNullLabels = new Array();
var numericFields = new Array();
var numericLabels = new Array();
var urls = new Array();
var maxPage = 1;
var currentPage = 1;
var selectedRow = null;

function getMyForm() {
	return document.forms['myForm'];
}

// Sets a field of myForm, adding it as hidden when the page does not have it
function setField(name, value) {
	var form = getMyForm();
	if (!form.elements[name]) {
		var input = document.createElement('input');
		input.type = 'hidden';
		input.name = name;
		form.appendChild(input);
	}
	form.elements[name].value = value;
}

// Sorting by a column header
function getOrder(column, sense) {
	setField('orderCurrent', column);
	setField('orderSense', sense);
	setField('orderUser', 'true');
	getMyForm().submit();
}

// Paging: every page of a grid is a tbody with id tr1..trN
function showPage(page) {
	if (page < 1 || page > maxPage) return;
	for (var i = 1; i <= maxPage; i++) {
		var body = document.getElementById('tr' + i);
		if (body) body.style.display = (i == page) ? '' : 'none';
	}
	currentPage = page;
	if (getMyForm() && getMyForm().elements['pagInput']) getMyForm().elements['pagInput'].value = page;
}

function firstPage(id) { showPage(1); }
function backPage(id) { showPage(currentPage - 1); }
function nextPage(id) { showPage(currentPage + 1); }
function lastPage(id) { showPage(maxPage); }
function gotoPage(id) { showPage(parseInt(getMyForm().elements['pagInput'].value, 10)); }

// Row highlight
function mmover(row) {
	var tr = document.getElementById('row' + row);
	if (tr && tr != selectedRow) tr.style.backgroundColor = '#eef3fb';
}

function mmout(row) {
	var tr = document.getElementById('row' + row);
	if (tr && tr != selectedRow) tr.style.backgroundColor = '';
}

function set(row) {
	if (selectedRow) selectedRow.style.backgroundColor = '';
	selectedRow = document.getElementById('row' + row);
	if (selectedRow) selectedRow.style.backgroundColor = '#cfdcf0';
}

function change(name, value) {
	var tr = document.getElementById('row' + name);
	if (tr) tr.style.backgroundColor = tr.style.backgroundColor ? '' : '#eef3fb';
}

// Opens the option i of a row with the key values of that row
function sendRegistryAction(row, i, target) {
	var form = getMyForm();
	var url = urls[i];
	for (var k = 0; k < keysForm.length; k++) {
		var field = form.elements[keysForm[k] + row];
		if (field) url += (url.indexOf('?') > -1 ? '&' : '?') + keysForm[k] + '=' + encodeURIComponent(field.value);
	}
	if (target && target != '_self') window.open(url, target);
	else window.location = url;
}

// A foreign key pointing to the same table jumps to that record
function go(value) {
	window.location.hash = 'go' + value;
}

// Collapsible blocks: layer<name>, with the links hidden<name> and show<name>
function hiddenData(name) {
	document.getElementById('layer' + name).style.display = 'none';
	document.getElementById('hidden' + name).style.display = 'none';
	document.getElementById('show' + name).style.display = '';
}

function showData(name) {
	document.getElementById('layer' + name).style.display = '';
	document.getElementById('hidden' + name).style.display = '';
	document.getElementById('show' + name).style.display = 'none';
}

// Date field: asks for the date in the format of defaultDateFormat (yyyy-mm-dd)
function calendar2(field) {
	this.field = field;
	this.year_scroll = true;
	this.time_comp = false;
}

calendar2.prototype.popup = function () {
	var value = prompt('Fecha (aaaa-mm-dd)', this.field.value);
	if (value == null) return;
	if (value != '' && !/^\d{4}-\d{2}-\d{2}$/.test(value)) {
		alert('La fecha debe tener el formato aaaa-mm-dd');
		return;
	}
	this.field.value = value;
};

// Required and numeric fields are checked before the form is sent
function validate(form) {
	for (var i = 0; i < notNullFields.length; i++) {
		var field = form.elements[notNullFields[i]];
		if (field && field.value != undefined && field.value.replace(/\s/g, '') == '') {
			alert('El campo ' + notNullLabels[i] + ' es obligatorio');
			return false;
		}
	}
	for (var j = 0; j < numericFields.length; j++) {
		var num = form.elements[numericFields[j]];
		if (num && num.value != '' && isNaN(num.value)) {
			alert('El campo ' + numericLabels[j] + ' debe ser numerico');
			return false;
		}
	}
	return true;
}

// Report: filters by the values chosen in the dimension lists
function sendDimensions() {
	setField('filterByDimensions', 'true');
	getMyForm().submit();
}
