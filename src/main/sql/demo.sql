-- Demo module: two business tables, a form on each and a report, in the same database
set client_min_messages = warning;

create table if not exists clientes (id integer primary key, nombre varchar(60) not null);
create table if not exists pedidos (id integer primary key, cliente integer not null references clientes (id),
  fecha date, total numeric(10,2), estado varchar(20) not null);
insert into clientes values (1, 'Ana Torres'), (2, 'Luis Pardo'), (3, 'Marta Rios') on conflict do nothing;
insert into pedidos select n, n % 3 + 1, date '2024-01-01' + n, n * 10.5,
  case when n % 2 = 0 then 'abierto' else 'cerrado' end from generate_series(1, 25) n on conflict do nothing;

insert into database_mappings values ('demo', 'PostgreSQL', 'public',
  'jdbc:postgresql://127.0.0.1:5432/framework?stringtype=unspecified', 'framework', 'framework',
  'org.postgresql.Driver') on conflict do nothing;
insert into module_databases values ('demo', 'demo') on conflict do nothing;

insert into menus values (1, 'Demo') on conflict do nothing;
insert into module_menus values ('demo', 1) on conflict do nothing;
insert into options values (1, 0, null, 'Clientes', '/pages/view.jsp?idForm=clientes'),
  (2, 0, null, 'Pedidos', '/pages/view.jsp?idForm=pedidos'),
  (3, 0, null, 'Pedidos por estado', '/pages/report.jsp?idReport=pedidosPorEstado') on conflict do nothing;
insert into menu_options values (1, 1), (1, 2), (1, 3) on conflict do nothing;

insert into forms values ('clientes', 'demo', 'Clientes', ' ORDER BY id', null),
  ('pedidos', 'demo', 'Pedidos', ' ORDER BY id', null) on conflict do nothing;
insert into module_forms values ('demo', 'clientes'), ('demo', 'pedidos') on conflict do nothing;
insert into form_tables values ('clientes', 'clientes', 'demo'), ('pedidos', 'pedidos', 'demo') on conflict do nothing;
insert into form_options values ('clientes', 'editar', 'Editar', 'pages/form.jsp?idForm=clientes', 'edit.gif', '_self'),
  ('pedidos', 'editar', 'Editar', 'pages/form.jsp?idForm=pedidos', 'edit.gif', '_self') on conflict do nothing;
insert into form_fields_labels values ('pedidos', 'cliente', 'Cliente'), ('pedidos', 'fecha', 'Fecha'),
  ('pedidos', 'total', 'Total'), ('pedidos', 'estado', 'Estado'), ('clientes', 'nombre', 'Nombre')
  on conflict do nothing;

insert into reports values ('pedidosPorEstado', 'demo', 'Pedidos por estado',
  'select p.id, c.nombre, p.fecha, p.total from pedidos p, clientes c where p.cliente = c.id and p.estado = ? order by p.id')
  on conflict do nothing;
insert into module_reports values ('demo', 'pedidosPorEstado') on conflict do nothing;
insert into report_parameters values ('pedidosPorEstado', 'estado', 'estado', 'string', 1, 'Estado',
  'select distinct estado from pedidos') on conflict do nothing;
insert into dimensions values ('cliente', 'nombre', 'id', 'clientes', 'numeric') on conflict do nothing;
insert into report_dimensions values ('pedidosPorEstado', 'cliente', null, 'c.id = ?', null) on conflict do nothing;
